package media;

import model.BaseModel;

/**
 * The media attached to a creative.
 */
public class Media extends BaseModel {
}
