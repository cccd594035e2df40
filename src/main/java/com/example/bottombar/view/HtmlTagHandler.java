package com.example.bottombar.view;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Handles one custom tag in Html.fromHtml, e.g. new HtmlTagHandler("myfont") for
 * <myfont size='45px'>text</myfont>: the text inside gets an AbsoluteSizeSpan of the size
 * attribute. "px" (or no unit) means pixels, "dp" / "dip" density-independent pixels. A tag
 * without a readable size leaves its text unchanged. Other unknown tags are ignored.
 */
public class HtmlTagHandler implements Html.TagHandler {

    private final String tagName;

    /**
     * Start offset and size of each open tag; a stack, so nested tags close in order.
     */
    private final Deque<int[]> openTags = new ArrayDeque<>();

    public HtmlTagHandler(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!tag.equalsIgnoreCase(tagName)) {
            return;
        }
        if (opening) {
            // [start, size, dip ? 1 : 0]; size -1 means no size was given.
            int[] open = parseSize(getAttribute(xmlReader, "size"));
            openTags.push(new int[]{output.length(), open[0], open[1]});
        } else if (!openTags.isEmpty()) {
            int[] open = openTags.pop();
            int start = open[0];
            int end = output.length();
            if (open[1] > 0 && end > start) {
                output.setSpan(new AbsoluteSizeSpan(open[1], open[2] == 1), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * "45px" gives {45, 0}, "20dp" gives {20, 1}; anything unreadable gives {-1, 0}.
     */
    private static int[] parseSize(String value) {
        if (value == null) {
            return new int[]{-1, 0};
        }
        String size = value.trim().toLowerCase();
        int dip = 0;
        if (size.endsWith("px")) {
            size = size.substring(0, size.length() - 2);
        } else if (size.endsWith("dip")) {
            size = size.substring(0, size.length() - 3);
            dip = 1;
        } else if (size.endsWith("dp")) {
            size = size.substring(0, size.length() - 2);
            dip = 1;
        }
        try {
            return new int[]{Math.round(Float.parseFloat(size.trim())), dip};
        } catch (NumberFormatException e) {
            return new int[]{-1, 0};
        }
    }

    /**
     * Html.TagHandler is not given the tag's attributes. The parser Html uses (TagSoup) keeps the
     * element being opened in its "theNewElement" field, whose "theAtts" field holds them; both are
     * read by reflection. Returns null when they cannot be read.
     */
    private static String getAttribute(XMLReader xmlReader, String name) {
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            if (element == null) {
                return null;
            }
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            if (atts instanceof Attributes) {
                return ((Attributes) atts).getValue(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
