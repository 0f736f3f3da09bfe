/*
 * Serializable holder for two integer margins, an end margin and a start margin, each read and
 * replaced through its own getter and setter; the constructor takes end before start, so argument
 * order matters.
 */
package comm.navbar.cstmnav.Custom_Navigation_List.Emoji_on_Navigation;

import java.io.Serializable;

public class Emojis_Margin_Model implements Serializable {
    int margin_end;
    int margin_start;

    public Emojis_Margin_Model(int margin_end, int margin_start) {
        this.margin_end = margin_end;
        this.margin_start = margin_start;
    }

    public int getMargin_end() {
        return margin_end;
    }

    public void setMargin_end(int margin_end) {
        this.margin_end = margin_end;
    }

    public int getMargin_start() {
        return margin_start;
    }

    public void setMargin_start(int margin_start) {
        this.margin_start = margin_start;
    }
}
