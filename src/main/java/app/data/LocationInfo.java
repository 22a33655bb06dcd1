/*
 * Holds the fields of a location lookup result, each filled through its own setter. Only
 * countryCode, isp and query have getters, and toString prints only country, countryCode, isp and
 * query.
 */
package app.data;

public class LocationInfo {

    private String region;
    private String countryCode;
    private String isp;
    private String city;
    private String zipCode;
    private String query;
    private String status;
    private String ip;
    /**
     * country starts as an empty string, while every other field starts as null until set.
     */
    private String country = "";

    public String getCountryCode() {
        return countryCode;
    }

    public String getIsp() {
        return isp;
    }

    public String getQuery() {
        return query;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ModelLocation{" +
                "country='" + country + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", isp='" + isp + '\'' +
                ", query='" + query + '\'' +
                '}';
    }
}
