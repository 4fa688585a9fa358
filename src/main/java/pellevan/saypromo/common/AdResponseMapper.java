/*
 * Converts an ad response DTO and a string into AdData as a suspending call; file access is its
 * only declared dependency.
 */
package pellevan.saypromo.common;

import pellevan.saypromo.manager.FilesManager;
import pellevan.saypromo.model.data.AdData;
import pellevan.saypromo.model.dto.AdResponseDto;

import kotlin.coroutines.Continuation;

public interface AdResponseMapper {

    public interface Dependencies {
        FilesManager getFilesManager();
    }

    Object map(AdResponseDto adResponseDto, String str, Continuation<? super AdData> continuation);
}
