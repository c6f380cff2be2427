package adapter;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;

/**
 * Fetches the weather RSS feed. The parser is not namespace-aware, so callers find elements by
 * their prefixed names, such as "yweather:condition".
 */
public class GetWeather {
    public Document ambilData(String url) throws Exception {
        InputStream is = new DefaultHttpClient().execute(new HttpGet(url)).getEntity().getContent();
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
        } finally {
            is.close();
        }
    }
}
