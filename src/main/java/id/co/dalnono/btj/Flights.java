package id.co.dalnono.btj;

/** Lists the flight schedule, one row per flight. */
public class Flights extends SearchHome {
    @Override
    protected String url() {
        return "http://apps.airport-operator.example/mobi/json/vluchten/btj";
    }
}
