package pellevan.saypromo.common

internal fun ZipExtractor(): ZipExtractor = ZipExtractorImpl()
