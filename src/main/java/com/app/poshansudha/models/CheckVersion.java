/*
 * Holds one version string, set by the constructor or setter and returned unchanged by getVersion.
 */
package com.app.poshansudha.models;

public class CheckVersion {

    private String Version;


    public CheckVersion(String Version) {
        this.Version = Version;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        this.Version = version;
    }
}
