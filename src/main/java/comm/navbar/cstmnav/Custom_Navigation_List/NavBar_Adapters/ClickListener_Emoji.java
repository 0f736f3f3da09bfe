/*
 * Callback through which the adapters report the position of a tapped row.
 */
package comm.navbar.cstmnav.Custom_Navigation_List.NavBar_Adapters;

public interface ClickListener_Emoji {

    void clickpos(int i);
}
