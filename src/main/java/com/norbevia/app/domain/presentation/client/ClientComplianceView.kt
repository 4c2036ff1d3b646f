package com.norbevia.app.domain.presentation.client

import com.norbevia.app.domain.architecture.mvp.View
import com.norbevia.app.domain.structure.model.ComplianceList
import io.reactivex.Observable

interface ClientComplianceView : View {
    val reloadTrigger: Observable<Unit>

    /**
     * Lowest share first, so the clients who need a word come on top.
     */
    fun displayCompliance(list: ComplianceList)
}
