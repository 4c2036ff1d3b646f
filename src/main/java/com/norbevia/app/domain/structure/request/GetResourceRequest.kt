/*
 * A lesson by id, plus the date of the page it is shown on.
 */
package com.norbevia.app.domain.structure.request

import java.util.Date

data class GetResourceRequest(val lessonId: String, val pageDate: Date)
