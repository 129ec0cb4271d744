/*
 * Spring HTTP message converter that reads and writes bodies with fastjson for application/json
 * and any +json media type. Reading buffers the whole body in memory and parses it into the
 * requested class with the configured charset. Writing serializes with the configured filters and
 * writes the encoded bytes. Because supports returns true, the media type alone decides whether
 * Spring picks this converter for a class.
 */
package web.json;

import com.alibaba.fastjson.JSON;

import com.alibaba.fastjson.serializer.SerializeFilter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

/**
 * 读写 JSON 的 HttpMessageConverter
 */
public class FastJsonHttpMessageConverter extends AbstractHttpMessageConverter<Object> {

    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Used both to decode input and to encode output; the media types set in the constructor stay
     * UTF-8 even if this changes.
     */
    public Charset charset = UTF8;

    /**
     * Passed to every toJSONString call; the default empty array applies no filters.
     */
    public SerializeFilter[] filters = new SerializeFilter[]{};

    public FastJsonHttpMessageConverter() {
        super(new MediaType("application", "json", UTF8), new MediaType("application", "*+json", UTF8));
    }

    public Charset getCharset() {
        return charset;
    }

    public void setCharset(Charset charset) {
        this.charset = charset;
    }

    @Override
    public boolean supports(Class<?> clazz) {
        return true;
    }

    @Override
    public Object readInternal(Class<? extends Object> clazz, HttpInputMessage inputMessage)
            throws IOException, HttpMessageNotReadableException {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        InputStream in = inputMessage.getBody();
        byte[] buf = new byte[1024];
        // Reads to the end of the stream in 1024-byte chunks; a zero-length read is skipped and
        // does not end the loop.
        for (; ; ) {
            int len = in.read(buf);
            if (len == -1) {
                break;
            }
            if (len > 0) {
                byteArrayOutputStream.write(buf, 0, len);
            }
        }

        byte[] bytes = byteArrayOutputStream.toByteArray();

        return JSON.parseObject(bytes, 0, bytes.length, charset.newDecoder(), clazz);
    }

    @Override
    public void writeInternal(Object obj, HttpOutputMessage outputMessage) throws IOException, HttpMessageNotWritableException {
        OutputStream out = outputMessage.getBody();
        String text = JSON.toJSONString(obj, filters);
        // Encodes with the charset field, not with the charset of the response content type.
        byte[] bytes = text.getBytes(charset);
        out.write(bytes);
    }

    public SerializeFilter[] getFilters() {
        return filters;
    }

    public void setFilters(SerializeFilter... filters) {
        this.filters = filters;
    }
}
