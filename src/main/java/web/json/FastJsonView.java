/*
 * Spring MVC view that renders the model as one JSON document with fastjson. filterModel keeps the
 * entries whose keys are in filterKeys, or every key when filterKeys is null or empty, drops
 * BindingResult values, and can unwrap a lone remaining value. renderMergedOutputModel serializes
 * that result with the filters and charset and writes it straight to the response or through a
 * temporary buffer. prepareResponse sets the content type, the encoding and optional no-cache
 * headers before rendering.
 */
package web.json;

import com.alibaba.fastjson.JSON;

import com.alibaba.fastjson.serializer.SerializeFilter;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.CollectionUtils;
import org.springframework.validation.BindingResult;
import org.springframework.web.servlet.view.AbstractView;

/**
 * 以 JSON 输出模型数据的视图
 */
public class FastJsonView extends AbstractView {

    public static final String DEFAULT_CONTENT_TYPE = "application/json";

    public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

    public Set<String> filterKeys;

    public Charset charset = DEFAULT_CHARSET;

    public SerializeFilter[] filters = new SerializeFilter[]{};

    /**
     * True by default, so prepareResponse adds no-cache headers unless this is turned off.
     */
    public boolean disableCaching = true;

    /**
     * When true, output is buffered and sent with writeToResponse, which also sets the content
     * length.
     */
    public boolean temporaryOutput = false;

    /**
     * When exactly one entry is left, true renders just that value instead of a one-key object; a
     * model {user: u} renders as the JSON of u.
     */
    public boolean unwrapSingleValue = false;

    public FastJsonView() {
        setContentType(DEFAULT_CONTENT_TYPE);
        // Keeps path variables out of the model, so they are not serialized.
        setExposePathVariables(false);
    }

    public void setUnwrapSingleValue(boolean unwrapSingleValue) {
        this.unwrapSingleValue = unwrapSingleValue;
    }

    public Object filterModel(Map<String, Object> model) {
        Map<String, Object> result = new HashMap<String, Object>(model.size());

        // An empty filterKeys set acts like null and keeps every key, not none.
        Set<String> renderedAttributes = !CollectionUtils.isEmpty(this.filterKeys) ? this.filterKeys : model.keySet();
        for (Map.Entry<String, Object> entry : model.entrySet()) {
            if (!(entry.getValue() instanceof BindingResult) && renderedAttributes.contains(entry.getKey())) {
                result.put(entry.getKey(), entry.getValue());
            }
        }

        if (unwrapSingleValue && result.size() == 1) {
            // The loop returns the only entry's value on its first pass.
            for (Map.Entry<String, Object> entry : result.entrySet()) {
                return entry.getValue();
            }
        }

        return result;
    }

    public Charset getCharset() {
        return charset;
    }

    public SerializeFilter[] getFilters() {
        return filters;
    }

    public boolean isUnwrapSingleValue() {
        return unwrapSingleValue;
    }

    @Override
    public void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request, HttpServletResponse response) throws Exception {
        Object value = filterModel(model);
        String text = JSON.toJSONString(value, filters);
        // Encodes with the charset field, while prepareResponse sets the declared encoding from
        // DEFAULT_CHARSET.
        byte[] bytes = text.getBytes(charset);

        OutputStream out = (temporaryOutput) ?
                createTemporaryOutputStream() : response.getOutputStream();

        out.write(bytes);

        if (temporaryOutput) {
            // The cast holds because createTemporaryOutputStream returns a ByteArrayOutputStream.
            writeToResponse(response, (ByteArrayOutputStream) out);
        }
    }

    public void prepareResponse(HttpServletRequest request, HttpServletResponse response) {
        setResponseContentType(request, response);
        response.setCharacterEncoding(DEFAULT_CHARSET.name());
        if (this.disableCaching) {
            response.addHeader("Pragma", "no-cache");
            response.addHeader("Cache-Control", "no-cache, no-store, max-age=0");
            // Sets Expires to 1 ms after the epoch, a date long past, so clients treat the
            // response as already stale.
            response.addDateHeader("Expires", 1L);
        }
    }

    public void setCharset(Charset charset) {
        this.charset = charset;
    }

    public void setDisableCaching(boolean disableCaching) {
        this.disableCaching = disableCaching;
    }

    public void setFilters(SerializeFilter... filters) {
        this.filters = filters;
    }

    public void setFilterKeys(Set<String> filterKeys) {
        this.filterKeys = filterKeys;
    }

    /**
     * An alias that only passes the filters on to setFilters.
     */
    @Deprecated
    public void setFilter(SerializeFilter... filters) {
        this.setFilters(filters);
    }

    public void setTemporaryOutput(boolean temporaryOutput) {
        this.temporaryOutput = temporaryOutput;
    }
}
