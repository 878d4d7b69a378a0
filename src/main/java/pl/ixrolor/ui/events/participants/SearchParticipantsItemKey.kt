package pl.ixrolor.ui.events.participants
