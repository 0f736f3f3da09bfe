package comm.navbar.cstmnav.Custom_Navigation_List;

/**
 * An application chosen by the user, as StorageUtils stores it: two models are equal when their
 * package names are.
 */
public class DeviceApplicationsModel {

    private final String appPackageName;

    public DeviceApplicationsModel(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceApplicationsModel && appPackageName.equals(((DeviceApplicationsModel) o).appPackageName);
    }

    @Override
    public int hashCode() {
        return appPackageName.hashCode();
    }
}
