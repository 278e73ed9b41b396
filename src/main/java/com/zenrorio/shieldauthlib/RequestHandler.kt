package com.zenrorio.shieldauthlib
