/*
 * Exercises several bundled library pieces under Robolectric: the fastjson Spring message
 * converter and view, a string cache, generated view bindings for the floating-window layouts, and
 * priority ordering of items. Each test builds its own objects and shares only the small Player
 * and Item helper types.
 */
package web.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alibaba.fastjson.serializer.PropertyFilter;
import com.lzf.easyfloat.widget.DefaultAddView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.springframework.http.MediaType;
import org.springframework.mock.http.MockHttpInputMessage;
import org.springframework.mock.http.MockHttpOutputMessage;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.validation.BeanPropertyBindingResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.core.PrioritizedItem;
import app.view.DefaultAddViewBinding;
import app.view.DefaultCloseViewBinding;
import stringcache.StringCache;

@RunWith(RobolectricTestRunner.class)
public class LibrariesTest {

    /**
     * Public fields let fastjson bind the JSON without getters or setters; token is there so the
     * write filter has something to drop.
     */
    public static class Player {
        public String name;
        public int level;
        public String token;
    }

    @Test
    public void converterReadsAndWritesJsonWithItsFilters() throws Exception {
        FastJsonHttpMessageConverter converter = new FastJsonHttpMessageConverter();
        // The body includes token so that reading keeps every field while the later filter removes
        // one on writing.
        MockHttpInputMessage request = new MockHttpInputMessage("{\"name\":\"Ann\",\"level\":7,\"token\":\"t\"}".getBytes(StandardCharsets.UTF_8));
        request.getHeaders().setContentType(MediaType.APPLICATION_JSON);
        assertTrue(converter.canRead(Player.class, MediaType.APPLICATION_JSON));
        Player player = (Player) converter.read(Player.class, request);
        assertEquals("Ann", player.name);
        assertEquals(7, player.level);

        // A PropertyFilter keeps a property when it returns true, so everything except token is
        // written.
        converter.setFilters((PropertyFilter) (object, name, value) -> !"token".equals(name));
        MockHttpOutputMessage response = new MockHttpOutputMessage();
        // With no content type given, the converter falls back to its own, checked below as
        // application/json;charset=UTF-8.
        converter.write(player, null, response);
        // fastjson writes the fields in alphabetical order, so level comes before name whatever
        // the declaration order.
        assertEquals("{\"level\":7,\"name\":\"Ann\"}", response.getBodyAsString(StandardCharsets.UTF_8));
        assertEquals("application/json;charset=UTF-8", response.getHeaders().getContentType().toString());
    }

    @Test
    public void viewRendersTheModelAsJsonWithItsOptions() throws Exception {
        FastJsonView view = new FastJsonView();
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("score", 12);
        model.put("title", "Knight");
        // A model entry under Spring's BindingResult key prefix is left out of the rendered JSON,
        // as the map check shows.
        model.put("org.springframework.validation.BindingResult.form", new BeanPropertyBindingResult(new Object(), "form"));
        MockHttpServletResponse response = new MockHttpServletResponse();
        view.render(model, new MockHttpServletRequest("GET", "/score"), response);
        // Comparing parsed maps makes the check independent of key order.
        assertEquals(Map.of("score", 12, "title", "Knight"), com.alibaba.fastjson.JSON.parseObject(response.getContentAsString()).getInnerMap());
        assertTrue(response.getContentType().startsWith("application/json"));
        assertEquals("no-cache", response.getHeader("Pragma"));

        view.setFilterKeys(Set.of("score"));
        view.setUnwrapSingleValue(true);
        view.setDisableCaching(false);
        response = new MockHttpServletResponse();
        view.render(model, new MockHttpServletRequest("GET", "/score"), response);
        assertEquals("12", response.getContentAsString());
        assertEquals(null, response.getHeader("Pragma"));
    }

    @Test
    public void stringCacheInternsAndFindsStrings() {
        StringCache cache = new StringCache();
        char[] text = "{\"@type\":\"Player\"}".toCharArray();
        // internChars takes an offset and a length: in the text, offset 2 with length 5 is @type,
        // which returns fastjson's own DEFAULT_TYPE_KEY instance, and offset 10 with length 6 is
        // Player.
        String key = cache.internChars(text, 2, 5);
        assertSame("the preset type key comes back", com.alibaba.fastjson.JSON.DEFAULT_TYPE_KEY, key);
        int size = cache.getSize();
        String player = cache.internChars(text, 10, 6);
        assertEquals("Player", player);
        // Looking up Player again from another array returns the same instance, and the size grows
        // by exactly one across both lookups, so only the first one added an entry.
        assertSame(player, cache.internChars("Player".toCharArray(), 0, 6));
        assertEquals(size + 1, cache.getSize());
    }

    @Test
    public void floatingWindowBindingsBindTheirLayouts() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        // Inflating without a parent gives a DefaultAddView root whose tvAdd field is the view
        // found under the R2 id.
        DefaultAddViewBinding add = DefaultAddViewBinding.inflate(inflater);
        assertTrue(add.getRoot() instanceof DefaultAddView);
        assertSame(add.getRoot().findViewById(app.resource.R2.Id.tv_add), add.tvAdd);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Passing a parent with attach set to true adds the inflated root to that parent.
        DefaultCloseViewBinding close = DefaultCloseViewBinding.inflate(inflater, parent, true);
        assertSame(parent, close.getRoot().getParent());
        try {
            // The close layout lacks the add views, so bind throws a NullPointerException whose
            // message ends with the missing view's resource name.
            DefaultAddViewBinding.bind(close.getRoot());
            throw new AssertionError("a layout without the add views");
        } catch (NullPointerException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().endsWith("id/iv_add"));
        }
    }

    /**
     * Item exists only to construct PrioritizedItem with a given priority.
     */
    static final class Item extends PrioritizedItem {
        Item(int priority) {
            super(priority);
        }
    }

    @Test
    public void higherPriorityItemsComeFirst() {
        // Sorting 10, 90 and 50 gives 90, 50, 10, so the natural order of PrioritizedItem puts
        // higher priorities first.
        List<Item> items = new ArrayList<>(List.of(new Item(10), new Item(90), new Item(50)));
        Collections.sort(items);
        assertEquals(List.of(90, 50, 10), items.stream().map(i -> i.priority).collect(java.util.stream.Collectors.toList()));
    }
}
