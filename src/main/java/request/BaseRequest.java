package request;

import model.BaseModel;

/**
 * Base of the requests: every request carries a name and a value, set by the subclass.
 */
public abstract class BaseRequest extends BaseModel {
    protected String name;
    protected String value;
}
