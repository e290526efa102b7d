package py.com.creadores.apps.libreta;

/**
 * One button of a menu or submenu: the font settings shared by its menu, its background colour
 * (the item's "color"), its text, the text colour (the menu's "coloritems"), and for submenu
 * entries the circle colour and the round image.
 */
public class MenuItems {
    String fonttype;
    String fontstyle;
    String fontsize;
    String backcolor;
    String text;
    String color;
    /**
     * Holds the submenu entry's circle colour; no getter reads it here.
     */
    String circle;
    String image;

    /**
     * Arguments follow the field order. Font size stays a string as the menu JSON gives it, so a
     * size that is no number reaches the getter unchanged.
     */
    public MenuItems(String fonttype, String fontstyle, String fontsize, String backcolor, String text,
                     String color, String circle, String image) {
        this.fonttype = fonttype;
        this.fontstyle = fontstyle;
        this.fontsize = fontsize;
        this.backcolor = backcolor;
        this.text = text;
        this.color = color;
        this.circle = circle;
        this.image = image;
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

    public String getBackcolor() {
        return backcolor;
    }

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }

    public String getImage() {
        return image;
    }
}
