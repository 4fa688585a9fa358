package pellevan.saykit.core;

/**
 * The banner controller the dependency containers hand out (AppComponent3.getBannerController).
 */
public interface BannerController {
}
