/*
 * Checks that GsonUtil reads JSON objects and arrays into ImageModel by their JSON keys, and how
 * its two array readers differ on malformed input.
 */
package com.pelrovia.agent.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelrovia.agent.model.ImageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GsonUtilTest {

    @Test
    public void readsObjectsAndArraysByTheirSerializedNames() {
        ImageModel image = GsonUtil.fromJson("{\"id\":3,\"url\":\"u/3.jpg\",\"thumb\":\"t/3.jpg\"}", ImageModel.class);
        assertEquals(3, image.id);
        assertEquals("t/3.jpg", image.thumb);

        // The copy StockedActivity keeps of its rows: new objects with the same fields.
        List<ImageModel> rows = Arrays.asList(new ImageModel(1, "a"), new ImageModel(2, "b"));
        List<ImageModel> copy = GsonUtil.fromJsonArray(new com.google.gson.Gson().toJson(rows), ImageModel.class);
        assertEquals(2, copy.size());
        // The round trip yields new objects, not the originals.
        assertNotSame(rows.get(1), copy.get(1));
        assertEquals("b", copy.get(1).url);

        // The legacy reader fills models from the same JSON keys.
        List<ImageModel> saved = GsonUtil.fromJsonArrayLegacy("[{\"id\":5,\"url\":\"x\"}]", ImageModel.class);
        assertEquals(5, saved.get(0).id);
        // On malformed JSON fromJsonArray gives an empty list while fromJsonArrayLegacy gives
        // null, so callers must check each differently.
        assertTrue(GsonUtil.fromJsonArray("[{\"id\":", ImageModel.class).isEmpty());
        assertNull(GsonUtil.fromJsonArrayLegacy("not json", ImageModel.class));
    }
}
