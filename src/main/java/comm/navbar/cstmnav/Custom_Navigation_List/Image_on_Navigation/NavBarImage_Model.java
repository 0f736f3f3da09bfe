/*
 * Declares an empty class with no fields or methods.
 */
package comm.navbar.cstmnav.Custom_Navigation_List.Image_on_Navigation;

public class NavBarImage_Model {
}
