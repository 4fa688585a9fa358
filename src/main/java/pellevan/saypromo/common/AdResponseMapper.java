package pellevan.saypromo.common;

import pellevan.saypromo.manager.FilesManager;
import pellevan.saypromo.model.dto.AdResponseDto;

import te.f_2;

/**
 * Maps a response DTO plus a string into the module's own ad model. File access comes through
 * Dependencies.
 */
public interface AdResponseMapper {

    public interface Dependencies {
        FilesManager getFilesManager();
    }

    Object map(AdResponseDto adResponseDto, String str, f_2 continuation);
}
