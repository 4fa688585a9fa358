package model;

/**
 * Base of the auction and bid models: plain data objects whose fields are read and written by name
 * when a model is serialized.
 */
public abstract class BaseModel {
}
