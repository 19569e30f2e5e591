package com.ixnelix.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.util.Vector;

import com.ixnelix.viewer.DataReader;

import org.junit.Test;

/**
 * The tour settings' reader and parsers. Their separators and keywords are hidden strings (""),
 * so every colour, rectangle and view region parses to its default and only numbers and the
 * empty text parse as given.
 */
public class TourDataTest {

    @Test
    public void structuredValuesParseToTheirDefaults() {
        assertEquals(Color.black, ImageUtils.parseColor("255,128,0"));
        assertEquals(Color.black, ImageUtils.parseColor(null));
        assertEquals(new Rectangle(), ImageUtils.parseRectangle("1,2,3,4"));
        assertEquals(new Rectangle(), ImageUtils.parseRectangle("x"));
        Font font = ImageUtils.parseFont("Serif,bold,12");
        assertEquals(Font.PLAIN, font.getStyle());
        assertEquals(10, font.getSize());
        ViewAngles view = ImageUtils.parseViewRegion("10,20,30");
        assertEquals(0, view.x);
        assertEquals(0, view.y);
        assertEquals(0, view.zoom);
    }

    @Test
    public void numbersAndFlagsParse() {
        assertEquals(42, ImageUtils.parseInt("42"));
        assertEquals(0, ImageUtils.parseInt("4x"));
        assertEquals(7, ImageUtils.parseInteger("7").intValue());
        assertEquals(-1, ImageUtils.parseInteger("seven").intValue());
        assertEquals(-1, ImageUtils.parseInteger(null).intValue());
        // a missing setting reads as "" and counts as true; any other text as false
        assertTrue(ImageUtils.isTrueString(""));
        assertTrue(ImageUtils.isTrueString(null));
        assertFalse(ImageUtils.isTrueString("true"));
    }

    @Test
    public void statusTellsFoundFromMissingKeys() {
        StringResources reader = new StringResources(new ByteArrayInputStream("title=Tour\n".getBytes()));
        assertEquals("Tour", reader.getString("title"));
        assertEquals(StringResources.STATUS_OK, reader.getStatus());
        assertEquals("none", reader.getString("count", "none"));
        assertEquals(StringResources.STATUS_MISSING, reader.getStatus());
        StringResources empty = new StringResources();
        assertEquals("", empty.getString("title"));
        assertEquals(StringResources.STATUS_MISSING, empty.getStatus());
    }

    @Test
    public void aOneCharacterListHasNoItems() {
        // the head ends at the first (hidden) separator: "x" is an empty head and an empty list
        Vector items = new Vector();
        assertEquals("", ImageUtils.parseTokens("x", items));
        assertEquals(0, items.size());
    }

    @Test
    public void dataReaderWithoutSettingsReadsEveryKeyAsMissing() {
        DataReader reader = new DataReader();
        assertEquals("none", reader.getString("title", "none"));
        assertEquals(DataReader.STATUS_FAILED, reader.getStatus());
    }
}
