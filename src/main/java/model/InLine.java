package model;

/**
 * The inline part of a VAST ad, the one that carries the creatives.
 */
public class InLine {
}
