// TEMPORARY compile stand-ins. Never ship this folder.
package com.norbevia.app.presentation.front.fragment

import androidx.fragment.app.Fragment

class DataFragment : Fragment()
