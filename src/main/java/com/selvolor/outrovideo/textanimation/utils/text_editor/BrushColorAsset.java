/*
 * Supplies the fixed palette of brush colors for the text editor as an ordered list of "#RRGGBB"
 * hex strings. A single static method builds the list from literals in insertion order and returns
 * it. There is no shared state, so each caller gets its own list, and an entry's position is the
 * only thing that tells it apart from the others.
 */
package com.selvolor.outrovideo.textanimation.utils.text_editor;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields. Everything it offers goes through the static method below, so there is nothing to
 * construct, cache or reset.
 */
public class BrushColorAsset {
    /**
     * Allocates a new ArrayList on every call and fills it with literals, so a caller may sort,
     * filter or trim its copy without changing what any other caller receives. The cost is
     * rebuilding the whole list each time, so a caller that needs it repeatedly should keep the
     * result.
     */
    public static List<String> listColorBrush() {
        List<String> listColor = new ArrayList<>();
        // This is the entry at index 0. Anything that takes the first color as a default gets this
        // value, and inserting a line above it shifts every later index by one.
        listColor.add("#FFFFFF");
        listColor.add("#BBBBBB");
        listColor.add("#4E4E4E");
        listColor.add("#212121");
        listColor.add("#000000");
        // Hex digits in this run are lowercase while later runs use uppercase. Both are the same
        // format, but code that matches a stored color by plain string equality must compare
        // case-insensitively or it will miss entries.
        listColor.add("#e52165");
        listColor.add("#0d1137");
        listColor.add("#d72631");
        listColor.add("#a2d5c6");
        listColor.add("#077b8a");
        listColor.add("#5c3c92");
        listColor.add("#e2d810");
        listColor.add("#d9138a");
        listColor.add("#12a4d9");
        listColor.add("#322e2f");
        listColor.add("#f3ca20");
        listColor.add("#cf1578");
        listColor.add("#e8d21d");
        listColor.add("#039fbe");
        listColor.add("#b20238");
        listColor.add("#e75874");
        listColor.add("#be1558");
        listColor.add("#fbcbc9");
        listColor.add("#322514");
        listColor.add("#ef9d10");
        listColor.add("#3b4d61");
        listColor.add("#6b7b8c");
        listColor.add("#1e3d59");
        listColor.add("#f5f0e1");
        listColor.add("#ff6e40");
        listColor.add("#ffc13b");
        listColor.add("#ecc19c");
        listColor.add("#1e847f");
        listColor.add("#26495c");
        listColor.add("#c4a35a");
        listColor.add("#c66b3d");
        listColor.add("#e5e5dc");
        listColor.add("#d9a5b3");
        listColor.add("#1868ae");
        listColor.add("#c6d7eb");
        listColor.add("#408ec6");
        listColor.add("#7a2048");
        listColor.add("#1e2761");
        listColor.add("#8a307f");
        listColor.add("#79a7d3");
        listColor.add("#6883bc");
        listColor.add("#1d3c45");
        listColor.add("#d2601a");
        listColor.add("#fff1e1");
        listColor.add("#aed6dc");
        listColor.add("#ff9a8d");
        listColor.add("#4a536b");
        listColor.add("#da68a0");
        listColor.add("#77c593");
        listColor.add("#ed3572");
        listColor.add("#316879");
        listColor.add("#f47a60");
        listColor.add("#7fe7dc");
        listColor.add("#ced7d8");
        listColor.add("#d902ee");
        listColor.add("#ffd79d");
        listColor.add("#f162ff");
        listColor.add("#320d3e");
        listColor.add("#ffcce7");
        listColor.add("#daf2dc");
        listColor.add("#81b7d2");
        listColor.add("#4d5198");
        listColor.add("#ddc3a5");
        listColor.add("#201e20");
        listColor.add("#e0a96d");
        listColor.add("#edca82");
        listColor.add("#097770");
        listColor.add("#e0cdbe");
        listColor.add("#a9c0a6");
        listColor.add("#e1dd72");
        listColor.add("#a8c66c");
        listColor.add("#1b6535");

        // Blank lines between runs only group the source visually. The result is one flat list
        // with no group boundaries or section markers.
        listColor.add("#d13ca4");
        listColor.add("#ffea04");
        listColor.add("#fe3a9e");
        listColor.add("#e3b448");
        listColor.add("#cbd18f");
        listColor.add("#3a6b35");
        listColor.add("#f6ead4");
        listColor.add("#a2a595");
        listColor.add("#b4a284");
        listColor.add("#79cbb8");
        listColor.add("#500472");
        listColor.add("#f5beb4");
        listColor.add("#9bc472");
        listColor.add("#cbf6db");
        listColor.add("#b85042");
        listColor.add("#e7e8d1");
        listColor.add("#a7beae");

        listColor.add("#d71b3b");
        listColor.add("#e8d71e");
        listColor.add("#16acea");
        listColor.add("#4203c9");
        listColor.add("#829079");

        listColor.add("#ede6b9");
        listColor.add("#b9925e");
        listColor.add("#1fbfb8");
        listColor.add("#05716c");
        listColor.add("#1978a5");
        listColor.add("#031163");
        listColor.add("#7fc3c0");
        listColor.add("#cfb845");
        listColor.add("#141414");
        listColor.add("#efb5a3");
        listColor.add("#f57e7e");
        listColor.add("#315f72");

        // From this run on, every entry uses uppercase hex digits. This run has six entries and
        // each run after it has five.
        listColor.add("#FFD7CD");
        listColor.add("#F9AB9D");
        listColor.add("#EC5C60");
        listColor.add("#CB3243");
        listColor.add("#CD181F");
        listColor.add("#FF0000");

        listColor.add("#FFF2CA");
        listColor.add("#FDE472");
        listColor.add("#F3AF59");
        listColor.add("#FC7F3D");
        listColor.add("#ED3F0F");

        listColor.add("#FFF1F1");
        listColor.add("#FFE1E4");
        listColor.add("#FFA4B9");
        listColor.add("#FF679F");
        listColor.add("#FB2C78");

        listColor.add("#E7D5E7");
        listColor.add("#D3A6D8");
        listColor.add("#BA66AF");
        listColor.add("#A53B8E");
        listColor.add("#65218C");

        listColor.add("#99D2F9");
        listColor.add("#81ADEA");
        listColor.add("#2961A9");
        listColor.add("#0E2E89");
        listColor.add("#171982");

        listColor.add("#A5E7F6");
        listColor.add("#7CE3FF");
        listColor.add("#00B0D0");
        listColor.add("#058BC0");
        listColor.add("#08447E");

        listColor.add("#DEEEE9");
        listColor.add("#B3D0C5");
        listColor.add("#4DAF9D");
        listColor.add("#21887C");
        listColor.add("#0F664E");


        // The double blank line above has no effect, and this run simply continues the same list.
        listColor.add("#D3E5A6");
        listColor.add("#AACE87");
        listColor.add("#A3AF38");
        listColor.add("#6D822B");
        listColor.add("#366131");

        listColor.add("#E4D9C0");
        listColor.add("#D6C392");
        listColor.add("#A3815A");
        listColor.add("#72462F");
        listColor.add("#3E3129");

        listColor.add("#A7A7A7");
        listColor.add("#995452");
        listColor.add("#E1D6D7");
        listColor.add("#CCBFD4");
        listColor.add("#A67C80");

        listColor.add("#D4D3CF");
        listColor.add("#7A7185");
        listColor.add("#6E5055");
        listColor.add("#666563");
        listColor.add("#F0E4FB");

        listColor.add("#EED0D5");
        listColor.add("#E1CCD1");
        listColor.add("#C3C9DF");
        listColor.add("#929493");
        listColor.add("#807D5C");

        listColor.add("#E2E4E1");
        listColor.add("#8596A4");
        listColor.add("#ECECEC");
        listColor.add("#96A48C");
        listColor.add("#AFB0B2");

        listColor.add("#BEC0BF");
        listColor.add("#B7C5B3");
        listColor.add("#A0A7BA");
        listColor.add("#FFFAF7");
        listColor.add("#7D8970");

        listColor.add("#FF7063");
        listColor.add("#FF3274");
        listColor.add("#3EA2D7");
        listColor.add("#FFA258");
        listColor.add("#F22D52");

        listColor.add("#F2A0B6");
        listColor.add("#7285F2");
        listColor.add("#3ADB7C");
        listColor.add("#F2C4CD");
        listColor.add("#129AEF");

        listColor.add("#0278A6");
        listColor.add("#0D8C39");
        listColor.add("#5639A5");
        listColor.add("#A482F4");
        listColor.add("#4AE3D2");

        listColor.add("#00D28E");
        listColor.add("#FA4848");
        listColor.add("#434882");
        listColor.add("#730068");
        listColor.add("#729D38");

        listColor.add("#C6E377");
        listColor.add("#022D3C");
        listColor.add("#900C3F");
        listColor.add("#FF5733");
        // This is the last entry, so appending new colors after it keeps every existing index
        // stable for code that stores positions.
        listColor.add("#FFC300");
        // Returns the list itself rather than a read-only view. Because it is freshly built,
        // changes the caller makes stay local to that caller.
        return listColor;
    }
}
