/*
 * Checks that the fixed id AdResources.Xml.network_security_config names the resource of that
 * name, and that parsing it yields a network-security-config root element.
 */
package com.ht.adsdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void pinnedIdResolvesToItsResource() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("network_security_config",
                context.getResources().getResourceEntryName(AdResources.Xml.network_security_config));
        XmlResourceParser parser = context.getResources().getXml(AdResources.Xml.network_security_config);
        // The two next() calls step from the document start to the root tag, whose name is then
        // read.
        parser.next();
        parser.next();
        assertEquals("network-security-config", parser.getName());
    }
}
