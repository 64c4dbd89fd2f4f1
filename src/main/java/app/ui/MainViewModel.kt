package app.ui

/** The view model that the settings and rule jobs name; it is the one RulesViewModelFactory builds. */
typealias MainViewModel = RulesViewModel
