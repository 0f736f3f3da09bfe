/*
 * Holds four ints and a list of integers, all set by the constructor and each with a plain getter
 * and setter. It implements Serializable, so Java serialization can write it as long as the list
 * it holds is itself serializable.
 */
package comm.navbar.cstmnav.Custom_Navigation_List.Selected_App_NavBar;

import java.io.Serializable;
import java.util.List;

public class NavBarSelected_App_Model implements Serializable {
    int whatsapp;
    int skype;
    int msg;
    int phone;
    List<Integer> list;

    /**
     * Stores the given list reference as is. A caller that changes that list afterwards changes
     * what getList returns.
     */
    public NavBarSelected_App_Model(int whatsapp, int skype, int msg, int phone, List<Integer> list) {
        this.whatsapp = whatsapp;
        this.skype = skype;
        this.msg = msg;
        this.phone = phone;
        this.list = list;
    }

    public int getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(int whatsapp) {
        this.whatsapp = whatsapp;
    }

    public int getSkype() {
        return skype;
    }

    public void setSkype(int skype) {
        this.skype = skype;
    }

    public int getPhone() {
        return phone;
    }

    public void setPhone(int phone) {
        this.phone = phone;
    }

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }

    public List<Integer> getList() {
        return list;
    }

    public void setList(List<Integer> list) {
        this.list = list;
    }
}
