package braroZa.network
