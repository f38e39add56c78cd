/*
 * Holds one table row as six strings. id, names and url are fixed at construction, while path and
 * status can be changed afterwards through their setters.
 */
package ultimate.ameentafseer.Model;

/**
 * One row of the fajar, isha or jumah table; the fields follow the tables' column order.
 */
public class Fajar {
    String id;
    String surahName;
    String secondaryName;
    String path;
    String url;
    String status;

    /**
     * The arguments must come in column order. All six are strings, so a swapped pair would
     * compile and only show as wrong data.
     */
    public Fajar(String id, String surahName, String secondaryName, String path, String url, String status) {
        this.id = id;
        this.surahName = surahName;
        this.secondaryName = secondaryName;
        this.path = path;
        this.url = url;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getSurahName() {
        return surahName;
    }

    public String getSecondaryName() {
        return secondaryName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
