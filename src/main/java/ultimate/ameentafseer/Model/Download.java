package ultimate.ameentafseer.Model;

import java.io.Serializable;

/**
 * One download request and its result; it travels to DownloadService and back to the fragments as
 * an Intent extra. pid is the row id and fid the tab ("1", "2" or "3").
 */
public class Download implements Serializable {
    String name;
    String url;
    String pid;
    String fid;
    String path;
    String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
