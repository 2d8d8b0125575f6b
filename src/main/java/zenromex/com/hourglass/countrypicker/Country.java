package zenromex.com.hourglass.countrypicker;

/**
 * A country by its ISO 3166 code, with its international dialling code in digits (no "+").
 */
public class Country {
    /**
     * Stored as given; neither code is checked here.
     */
    private String isoCode;
    private String dialingCode;

    public Country(String isoCode, String dialingCode) {
        this.isoCode = isoCode;
        this.dialingCode = dialingCode;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public String getDialingCode() {
        return dialingCode;
    }
}
