package app.viewmodel

fun ProfileViewModel.loadProfile(): Nothing  = TODO()
