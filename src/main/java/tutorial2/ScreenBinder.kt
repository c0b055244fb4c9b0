package tutorial2

import uk.syroza.cancellations.databinding.FragmentTutorialScreenBinding

// Binds the tutorial screen layout; fails if a required view is missing.
internal val ScreenBinder = FragmentTutorialScreenBinding::bind
