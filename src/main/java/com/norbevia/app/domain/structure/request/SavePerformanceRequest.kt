/*
 * One exercise's performance, as text, to save under its id.
 */
package com.norbevia.app.domain.structure.request

data class SavePerformanceRequest(val exercise_id: String, val performance: String)
