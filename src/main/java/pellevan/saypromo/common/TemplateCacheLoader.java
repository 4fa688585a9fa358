/*
 * Prepares a template file for an ad as a suspending call, taking ad parameters, template data, a
 * target File and a boolean. Its dependencies cover timing, downloads, events, file access and
 * gzip decompression.
 */
package pellevan.saypromo.common;

import java.io.File;

import pellevan.saypromo.manager.DownloadManager;
import pellevan.saypromo.manager.EventsManager;
import pellevan.saypromo.manager.FilesManager;
import pellevan.saypromo.model.data.AdParamsData;
import pellevan.saypromo.model.data.TemplateData;
import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

import kotlin.coroutines.Continuation;

public interface TemplateCacheLoader {

    public interface Dependencies {
        CurrentDuration getCurrentDuration();

        DownloadManager getDownloadManager();

        EventsManager getEventsManager();

        FilesManager getFilesManager();

        GzipDecompressor getGzipDecompressor();

        TimeDiffer getTimeDiffer();
    }

    Object prepareTemplateFile(AdParamsData adParamsData, TemplateData templateData, File file, boolean flag, Continuation<? super kotlin.Unit> continuation);
}
