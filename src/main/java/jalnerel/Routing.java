/*
 * Holds a delay, a raw list of hosts and a mode string; each setter stores its argument as given,
 * null included.
 */
package jalnerel;

import model.BaseModel;

import java.util.List;

public class Routing extends BaseModel {
    private Integer delay;
    private List hosts;
    private String mode;

    public void setDelay(Integer num) {
        this.delay = num;
    }

    public void setHosts(List list) {
        this.hosts = list;
    }

    public void setMode(String str) {
        this.mode = str;
    }
}
