package pellevan.saykit.core;

/**
 * Both load and fetch take the caller's continuation; getFlow is exposed alongside them.
 */
public interface AdSource {
    Qe.i_2 getFlow();
    Object load(te.f_2 continuation);
    Object fetch(te.f_2 continuation);
}
