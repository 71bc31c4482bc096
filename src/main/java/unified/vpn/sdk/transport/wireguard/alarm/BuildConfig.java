package unified.vpn.sdk.transport.wireguard.alarm;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "unified.vpn.sdk.transport.wireguard.alarm";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 40903000;
    public static final String VERSION_NAME = "4.9.3";
}
