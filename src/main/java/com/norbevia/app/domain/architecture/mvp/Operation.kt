package com.norbevia.app.domain.architecture.mvp

import io.reactivex.Observable

/**
 * One unit of work of the data layer, such as a request to the API. Presenters depend only on these.
 */
interface Operation<I, O> {
    operator fun invoke(input: I): Observable<O>
}
