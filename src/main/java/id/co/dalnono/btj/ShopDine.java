package id.co.dalnono.btj;

/** Lists the airport's shops and restaurants. */
public class ShopDine extends SearchHome {
    @Override
    protected String url() {
        return "http://apps.airport-operator.example/mobi/json/reisgids/009/22";
    }
}
