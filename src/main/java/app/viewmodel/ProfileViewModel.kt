package app.viewmodel

class ProfileViewModel protected constructor() : ApiViewModel(null) {



}
