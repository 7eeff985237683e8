package no.jalderex.jalderex.uilib.compose
