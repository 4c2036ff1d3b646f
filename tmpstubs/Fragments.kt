// TEMPORARY compile stand-ins. Never ship this folder.
package com.norbevia.app.presentation.front.fragment

import androidx.fragment.app.Fragment

class ClientGroupedFragment : Fragment()
class ClientComplianceFragment : Fragment()
class MessageListFragment : Fragment()
class DataFragment : Fragment()
