package app.bridge

/** Marks the framework's base screens (the Syretor activities). */
interface ActivityOwner
