package app.data

// The app-wide event bus AppHelper holds (AppHelper.eventBus); the app's events themselves go through
// SyretorMessageManager.
class EventBus
