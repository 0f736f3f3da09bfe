/*
 * Serializable holder for either one Integer value or a list of further models, each set by its
 * own constructor; the field that the chosen constructor leaves out stays null until its setter is
 * called.
 */
package comm.navbar.cstmnav.Custom_Navigation_List.NavBar_Adapters;

import java.io.Serializable;
import java.util.List;

public class NavBarEmoji_Model implements Serializable {
    Integer emojies;
    List<NavBarEmoji_Model> list;

    public NavBarEmoji_Model(Integer emojies) {
        this.emojies = emojies;
    }

    public NavBarEmoji_Model(List<NavBarEmoji_Model> list) {
        this.list = list;
    }

    public List<NavBarEmoji_Model> getList() {
        return list;
    }

    public void setList(List<NavBarEmoji_Model> list) {
        this.list = list;
    }

    public Integer getEmojies() {
        return emojies;
    }

    public void setEmojies(Integer emojies) {
        this.emojies = emojies;
    }
}
