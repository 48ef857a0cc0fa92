package com.miravo.datarepo.db.table
