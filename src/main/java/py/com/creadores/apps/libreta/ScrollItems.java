package py.com.creadores.apps.libreta;

/**
 * One content element of a page: its type (text, link, image, imagetext, textimage, video,
 * audio or submenu), its text with font, size, colour and alignment, the media URL, and the
 * index of the submenu entry it belongs to.
 */
public class ScrollItems {
    /**
     * Holds one of the type names listed above, as the page content gives it.
     */
    String type;
    String text;
    String fonttype;
    String fontstyle;
    String fontsize;
    String color;
    String align;
    String media;
    /**
     * Index of the submenu entry this element belongs to; the only value kept as a number rather
     * than the string read from the content.
     */
    int item;

    public ScrollItems(String type, String text, String fonttype, String fontstyle, String fontsize,
                       String color, String align, String media, int item) {
        this.type = type;
        this.text = text;
        this.fonttype = fonttype;
        this.fontstyle = fontstyle;
        this.fontsize = fontsize;
        this.color = color;
        this.align = align;
        this.media = media;
        this.item = item;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getFonttype() {
        return fonttype;
    }

    public String getFontstyle() {
        return fontstyle;
    }

    public String getFontsize() {
        return fontsize;
    }

    public String getColor() {
        return color;
    }

    public String getAlign() {
        return align;
    }

    public String getMedia() {
        return media;
    }
}
