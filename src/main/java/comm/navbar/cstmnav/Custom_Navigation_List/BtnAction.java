package comm.navbar.cstmnav.Custom_Navigation_List;

/***
 Clicks on home,back,and recent buttons of the current device...
 */
public interface BtnAction {
    /**
     * Each callback corresponds to exactly one navigation key press.
     */
    void backPressed();

    void homePressed();

    void recentPressed();}
