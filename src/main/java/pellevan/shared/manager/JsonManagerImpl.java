/*
 * Builds a JSON snapshot of device state from the SystemInfo dependency, grouped into battery,
 * connection, device, gpu, processor, ram, screen and storage objects. Getter values are read at
 * call time, so they reflect the moment of serialization. The ram, screen and storage groups each
 * come from a single calculate call, so their fields are consistent with one another.
 * serializeSystemInfoToString returns the same tree as compact JSON text.
 */
package pellevan.shared.manager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.Unit;

import pellevan.shared.platform.SystemInfo;

public final class JsonManagerImpl implements JsonManager, JsonManager.Dependencies {
    public final JsonManager.Dependencies dependencies;

    public JsonManagerImpl(JsonManager.Dependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public final SystemInfo getSystemInfo() {
        return dependencies.getSystemInfo();
    }

    @Override
    public final JsonElement serializeSystemInfoToJsonElement() {
        JsonObject root = new JsonObject();
        JsonObject batteryObject = new JsonObject();
        // getSystemInfo and each group getter are called again for every property rather than held
        // in a local, so an implementation that computes on each call does so repeatedly.
        batteryObject.addProperty("level", this.dependencies.getSystemInfo().getBattery().getLevel());
        Unit unit = Unit.INSTANCE;
        batteryObject.addProperty("status", this.dependencies.getSystemInfo().getBattery().getStatus());
        root.add("battery", batteryObject);
        JsonObject connectionObject = new JsonObject();
        connectionObject.addProperty("carrier", this.dependencies.getSystemInfo().getConnection().getCarrier());
        connectionObject.addProperty("type", this.dependencies.getSystemInfo().getConnection().getType());
        root.add("connection", connectionObject);
        JsonObject deviceObject = new JsonObject();
        deviceObject.addProperty("board", this.dependencies.getSystemInfo().getDevice().getBoard());
        deviceObject.addProperty("brand", this.dependencies.getSystemInfo().getDevice().getBrand());
        deviceObject.addProperty("headphones_plugged", this.dependencies.getSystemInfo().getDevice().getHeadphonesPlugged());
        deviceObject.addProperty("locale", this.dependencies.getSystemInfo().getDevice().getLocale());
        deviceObject.addProperty("manufacturer", this.dependencies.getSystemInfo().getDevice().getManufacturer());
        deviceObject.addProperty("model", this.dependencies.getSystemInfo().getDevice().getModel());
        deviceObject.addProperty("os", this.dependencies.getSystemInfo().getDevice().getOs());
        deviceObject.addProperty("time", this.dependencies.getSystemInfo().getDevice().getTime());
        deviceObject.addProperty("time_zone", this.dependencies.getSystemInfo().getDevice().getTimeZone());
        // The enum's integer code is written, not its name: Phone gives 1, Tablet 2 and Other 3.
        deviceObject.addProperty("device_type", this.dependencies.getSystemInfo().getDevice().getType().code);
        root.add("device", deviceObject);
        JsonObject gpuObject = new JsonObject();
        gpuObject.addProperty("name", this.dependencies.getSystemInfo().getGpu().getName());
        gpuObject.addProperty("vendor", this.dependencies.getSystemInfo().getGpu().getVendor());
        root.add("gpu", gpuObject);
        JsonObject processorObject = new JsonObject();
        processorObject.addProperty("cores", this.dependencies.getSystemInfo().getProcessor().getCores());
        processorObject.addProperty("frequency_max", this.dependencies.getSystemInfo().getProcessor().getFrequencyMax());
        processorObject.addProperty("frequency_min", this.dependencies.getSystemInfo().getProcessor().getFrequencyMin());
        processorObject.addProperty("name", this.dependencies.getSystemInfo().getProcessor().getName());
        processorObject.addProperty("vendor", this.dependencies.getSystemInfo().getProcessor().getVendor());
        root.add("processor", processorObject);
        // calculateRam is called once and both fields read from that one result, unlike the
        // getter-based groups above.
        SystemInfo.Ram ram = this.dependencies.getSystemInfo().calculateRam();
        JsonObject ramObject = new JsonObject();
        ramObject.addProperty("free", ram.getFree());
        ramObject.addProperty("total", ram.getTotal());
        root.add("ram", ramObject);
        SystemInfo.Screen screen = this.dependencies.getSystemInfo().calculateScreen();
        JsonObject screenObject = new JsonObject();
        screenObject.addProperty("dpi", screen.getDpi());
        screenObject.addProperty("height", screen.getHeight());
        screenObject.addProperty("width", screen.getWidth());
        root.add("screen", screenObject);
        SystemInfo.Storage storage = this.dependencies.getSystemInfo().calculateStorage();
        JsonObject storageObject = new JsonObject();
        storageObject.addProperty("main_free", storage.getMainFree());
        storageObject.addProperty("main_total", storage.getMainTotal());
        storageObject.addProperty("sd_free", storage.getSdFree());
        storageObject.addProperty("sd_total", storage.getSdTotal());
        root.add("storage", storageObject);
        return root;
    }

    @Override
    public final String serializeSystemInfoToString() {
        // JsonElement.toString yields compact JSON with no whitespace, starting with the "battery"
        // object, since that key was added first.
        return serializeSystemInfoToJsonElement().toString();
    }
}
