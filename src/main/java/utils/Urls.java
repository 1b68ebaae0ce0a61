/*
 * Builds every endpoint by appending a path to BASE. BASE is read once, when the class loads, so
 * the property must be set before Urls is first used, as the test's static block does. The base
 * must end in a slash.
 */
package utils;

/**
 * The rate server's addresses. The base is the system property talnerel.server, by default the
 * rate server stand-in on this machine.
 */
public class Urls {
    /**
     * System.getProperty returns the default only when the property is absent, not when it is
     * empty.
     */
    public static final String BASE = System.getProperty("talnerel.server", "http://localhost:8765/");

    public static final String partynewsline = BASE + "partynewsline";
    public static final String partygoldrate = BASE + "partygoldrate";
    public static final String partysilverrate = BASE + "partysilverrate";
    public static final String FirstTargetForHomePage = BASE + "FirstTargetForHomePage";
    public static final String LiveRateForHomePage = BASE + "LiveRateForHomePage";
    public static final String partyadvertise = BASE + "partyadvertise";
    public static final String CompanyProfile = BASE + "CompanyProfile";
}
